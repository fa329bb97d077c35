/*
 * Abstract base that joins BaseComponent with the ServiceApi contract; it adds no members of its
 * own.
 */
package app.analytics;

public abstract class BaseMeasurementService extends BaseComponent implements ServiceApi {
}
