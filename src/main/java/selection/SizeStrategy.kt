/*
 * A size strategy a selector may hold; it carries no state.
 */
package selection

class SizeStrategy
