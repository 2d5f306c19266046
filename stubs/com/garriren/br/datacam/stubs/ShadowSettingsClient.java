// Stand-in for Google Play services' location settings check (SettingsClient): no Play services app
// runs on Robolectric. This Robolectric shadow answers from LocationManager's GPS provider: success
// while it is on, a ResolvableApiException (RESOLUTION_REQUIRED) that opens the location settings
// while it is off.
package com.garriren.br.datacam.stubs;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SettingsClient.class)
public class ShadowSettingsClient {

    @Implementation
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> resultado = new TaskCompletionSource<>();
        if (ShadowFusedLocationProviderClient.locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            resultado.setResult(new LocationSettingsResponse());
        } else {
            PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            resultado.setException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS desligado", resolution)));
        }
        return resultado.getTask();
    }
}
