package app.module

/** The app's module of the graph: its factories take it as their origin and read nothing from it. */
class AppModule
