package routes

/** A destination of the home screen's bottom navigation (the Destination objects of the navigation package). */
interface NavDestination
