/*
 * A last-in, first-out stack kept in an ArrayList whose end is the top, so push, pop and peek each
 * touch only the last element. It survives activity recreation as a Parcelable. writeToParcel
 * writes the list with writeList, and CREATOR reads it back in the same bottom-to-top order, so
 * the top stays on top.
 */
package melvalin.android.presenter.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;

import melvalin.android.model.domain.IMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items a drawer has opened, the newest on top. It parcels its items, which are Serializable.
 */
public class MenuItemStack implements Parcelable {

    public static final Creator<MenuItemStack> CREATOR = new Creator<MenuItemStack>() {
        @Override
        public MenuItemStack createFromParcel(Parcel in) {
            MenuItemStack stack = new MenuItemStack();
            // readList appends into the fresh, empty list. The class loader passed here is what
            // lets the serialized menu item classes be resolved.
            in.readList(stack.mMenuItems, MenuItemStack.class.getClassLoader());
            return stack;
        }

        @Override
        public MenuItemStack[] newArray(int size) {
            return new MenuItemStack[size];
        }
    };

    private final List<IMenuItem> mMenuItems = new ArrayList<>();

    public void push(IMenuItem menuItem) {
        mMenuItems.add(menuItem);
    }

    public IMenuItem pop() {
        // Precondition: the stack is not empty. On an empty stack remove(-1) throws
        // IndexOutOfBoundsException, so callers check isEmpty or use peek first.
        return mMenuItems.remove(mMenuItems.size() - 1);
    }

    public Optional<IMenuItem> peek() {
        // Returns absent for an empty stack instead of throwing.
        return mMenuItems.isEmpty() ? Optional.absent() : Optional.of(mMenuItems.get(mMenuItems.size() - 1));
    }

    public boolean isEmpty() {
        return mMenuItems.isEmpty();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mMenuItems);
    }
}
