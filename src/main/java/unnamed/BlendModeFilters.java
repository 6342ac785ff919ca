/*
 * Creates a BlendModeColorFilter that applies the given color using the given blend mode.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendModeFilters {
    public static BlendModeColorFilter createBlendModeFilter(int color,BlendMode mode)
    {
        return new BlendModeColorFilter(color,mode);
    }
}
