package interruption

/** Where an interrupted onboarding resumes (the onboarding flow's state). */
typealias FlowTarget = onboarding.ObFlowState
