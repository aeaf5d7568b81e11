package listener

/**
 * A screen that shows the cached feed when the posts are read offline.
 */
interface PostsListener
