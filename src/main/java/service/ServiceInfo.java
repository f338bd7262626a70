package service;

/**
 * A service listed under a consent category.
 */
public final class ServiceInfo {
}
