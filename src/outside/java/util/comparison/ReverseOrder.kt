/*
 * Descending comparator that swaps the arguments to compareTo; reversing it yields NaturalOrder.
 */
package util.comparison

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    public override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
