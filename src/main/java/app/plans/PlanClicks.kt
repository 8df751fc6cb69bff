package app.plans

/** A plan row of a plans list. */
class PlanItem(val id: String)

/** The plans list's event: a plan was clicked. */
data class PlanClicked(val id: String)
