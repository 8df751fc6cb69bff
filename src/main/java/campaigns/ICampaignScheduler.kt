package campaigns

/** The campaign reminders' scheduler, as the app serves it under "system-service-campaign-scheduler". */
interface ICampaignScheduler
