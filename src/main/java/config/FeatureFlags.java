package config;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** The app's local feature switches: GroupActivity's zone-creation prompt shows unless zoneCreationPromptDisabled holds true. */
public final class FeatureFlags {
    public static final MutableStateFlow<Boolean> zoneCreationPromptDisabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    private FeatureFlags() {
    }
}
