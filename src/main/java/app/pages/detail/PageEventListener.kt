package app.pages.detail

/**
 * Declares nothing of its own beyond PageListener.
 */
interface PageEventListener : PageListener
