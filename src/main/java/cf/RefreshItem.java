package cf;

/**
 * One item of a refreshable list, as passed to ItemBinder and ItemChangeCallback.
 */
public interface RefreshItem {
}
