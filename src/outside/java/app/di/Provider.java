/*
 * Common provider type for DelegatingProvider, DoubleCheck and FactoryHolder; it adds no members.
 */
package app.di;

public interface Provider extends zp.InjectProvider {
}
