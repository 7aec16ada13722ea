package app.ui

/**
 * The app-wide route-list state handed to HomeViewModel through DI; ConnectionState is the one.
 */
interface AppState
