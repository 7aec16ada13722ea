/*
 * Ascending comparator using each value's own compareTo; reversing it yields ReverseOrder.
 */
package util.comparison

internal object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    public override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
