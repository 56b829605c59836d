/*
 * Identifies an account by its id; the offers request puts this id into its path.
 */
package melvalin.android.model.domain;

public interface IAccount {
    String getId();
}
