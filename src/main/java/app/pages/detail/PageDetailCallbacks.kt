/*
 * Adds no members of its own beyond those of PageDetailListener.
 */
package app.pages.detail

interface PageDetailCallbacks : PageDetailListener
