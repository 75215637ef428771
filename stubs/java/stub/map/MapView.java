/* Plain stand-in for the map view of the stations screen: each marker is a labelled view, and a click on it reports the marker. */
package stub.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends LinearLayout {
    public interface OnMarkerClickListener {
        void onMarkerClick(Object marker);
    }

    private OnMarkerClickListener listener;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void clearMarkers() {
        removeAllViews();
    }

    public void addMarker(String title, double lat, double lng, final Object marker) {
        TextView view = new TextView(getContext());
        view.setText(title + " (" + lat + ", " + lng + ")");
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMarkerClick(marker);
            }
        });
        addView(view);
    }
}
