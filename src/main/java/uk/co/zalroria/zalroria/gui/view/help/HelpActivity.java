/*
 * Supplies the help screen's title and layout to the shared title-and-back-arrow activity, which
 * builds the screen from these two resources.
 */
package uk.co.zalroria.zalroria.gui.view.help;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity;

/**
 * The help screen: a title with a back arrow over the help text.
 */
public class HelpActivity extends AbstractTitleBackActivity {

    @Override
    protected int getTitleResId() {
        return R.string.help;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help;
    }
}
