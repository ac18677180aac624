package accesstabs;

import mainpager.PageBase;

/**
 * The Access page's presenter; the two event lists have their own.
 */
public class AccessPresenter extends PageBase {
}
