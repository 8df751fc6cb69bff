package app.module

/** The graph's module of the analytics backends (see app.feature.ServiceFactory, mode 2). */
class AnalyticsModule
