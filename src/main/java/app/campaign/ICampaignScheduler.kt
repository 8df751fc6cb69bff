package app.campaign

/** The campaign scheduler under the name the service starter imports. */
typealias ICampaignScheduler = campaigns.ICampaignScheduler
