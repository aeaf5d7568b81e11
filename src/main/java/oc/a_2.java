package oc;

/** Receives the breadcrumbs that analytics events leave. */
public interface a_2 {
}
