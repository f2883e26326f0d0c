package spinner;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * A MaterialSpinner listener that only needs the selected position.
 */
public interface OnIndexSelectedListener extends MaterialSpinner.OnItemSelectedListener {
    void onIndexSelected(int i);

    @Override
    default void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        onIndexSelected(position);
    }
}
