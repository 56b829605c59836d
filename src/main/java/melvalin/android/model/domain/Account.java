/*
 * Immutable account that holds only the id given to its constructor.
 */
package melvalin.android.model.domain;

public class Account implements IAccount {

    private final String mId;

    public Account(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }
}
