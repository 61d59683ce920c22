package unnamed

/** A module that configures the image loader, made by class name (instantiateGlideModule). */
interface GlideModule
