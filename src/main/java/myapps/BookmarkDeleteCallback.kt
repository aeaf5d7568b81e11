package myapps

/**
 * The same type as PostRemovalCallback; either name may be used.
 */
typealias BookmarkDeleteCallback = PostRemovalCallback
