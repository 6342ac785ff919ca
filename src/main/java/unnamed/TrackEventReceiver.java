/*
 * Defines an event tracker with two ways to report an ad event. One variant is keyed by a tracking
 * object and can carry optional info, ad type, error and data. The other is keyed by an ad format
 * and can carry event data with an optional error. Implementers must supply both methods.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.AdsType;
import io.bidmachine.TrackEventType;
import io.bidmachine.tracking.EventData;
import io.bidmachine.tracking.EventTracker;
import io.bidmachine.tracking.TrackEventInfo;
import io.bidmachine.tracking.TrackingObject;
import io.bidmachine.utils.BMError;

public interface TrackEventReceiver extends EventTracker {

    /**
     * Redeclares the inherited EventTracker method, marking which arguments may be null.
     */
    @Override
    void trackEvent(@NonNull TrackingObject trackingObject,
                    @NonNull TrackEventType eventType,
                    @Nullable TrackEventInfo eventInfo,
                    @Nullable AdsType adsType,
                    @Nullable BMError error,
                    @Nullable EventData eventData);

    /**
     * Overload for events tied to an ad format rather than a tracking object; only the error may
     * be null.
     */
    void trackEvent(@NonNull TrackEventType eventType,
                    @NonNull AdsFormat formatFor,
                    @NonNull EventData eventData,
                    @Nullable BMError error);
}
