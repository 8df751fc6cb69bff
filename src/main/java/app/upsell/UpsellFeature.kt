package app.upsell

/** What an upsell product unlocks. */
enum class UpsellFeature { AiLocationTracking, PlaceAlerts, InvisibleMode, All }
