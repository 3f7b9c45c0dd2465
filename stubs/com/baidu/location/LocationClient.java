// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location), which can't be had.
// Fixes come from Android's own LocationManager: on start and on requestLocation, the newest last
// known location of any enabled provider (GPS only when the option opens it); when there is none,
// or when the option asks for periodic fixes, location updates from those providers. Each fix goes
// to the registered listeners on the main thread, with its address from Android's Geocoder when the
// option asks for one and the Geocoder has it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean updating;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!updating) {
                return; // the single fix asked for has come already, from another provider
            }
            if (option.scanSpan < 1000) {
                stopUpdates();
            }
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    public void stop() {
        started = false;
        stopUpdates();
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix: 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        locate();
        return 0;
    }

    private void locate() {
        Location last = null;
        for (String provider : providers()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
        if ((last == null || option.scanSpan >= 1000) && !updating) {
            for (String provider : providers()) {
                try {
                    manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
                            updates, Looper.getMainLooper());
                    updating = true;
                } catch (SecurityException e) {
                    // no permission for this provider
                }
            }
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>(manager.getProviders(true));
        if (!option.openGps) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private void stopUpdates() {
        manager.removeUpdates(updates);
        updating = false;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation fix = new BDLocation(location, option.isNeedAddress ? address(location) : null);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                text.append(found.get(0).getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
