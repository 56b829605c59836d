// Stand-in for the ExistsForTesting annotation of a utility library that no registry serves.
package zeta.android.utils.annotation;

/** Marks a member that exists for tests. */
public @interface ExistsForTesting {
}
