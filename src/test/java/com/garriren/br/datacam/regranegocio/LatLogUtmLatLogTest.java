/*
 * Checks the coordinate rules against fixed reference points: UTM zone, easting and northing,
 * degree-minute-second text with hemisphere letter, and the distance between points including
 * altitude.
 */
package com.garriren.br.datacam.regranegocio;

import static org.junit.Assert.assertEquals;

import com.garriren.br.datacam.regranegocio.geocoordinateconverter.GeoCoordinateConverter;
import com.garriren.br.datacam.regranegocio.geocoordinateconverter.ObjUTM;

import org.junit.Test;

/** The coordinate rules against reference values (UTM from PROJ). */
public class LatLogUtmLatLogTest {

    /**
     * Easting is read from ObjUTM's Longitude field and northing from its Latitude field, each
     * within one metre.
     */
    private static void utm(double latitude, double longitude, int fuso, double easting, double northing) {
        ObjUTM objUTM = new GeoCoordinateConverter().latLon2UTM(latitude, longitude);
        assertEquals(fuso, objUTM.fuso);
        assertEquals(easting, objUTM.Longitude, 1);
        assertEquals(northing, objUTM.Latitude, 1);
    }

    @Test
    public void conversions() {
        utm(-23.5505, -46.6333, 23, 333287.9, 7394588.3);
        utm(-22.9068, -43.1729, 23, 687394.6, 7465634.1);
        // At 3°E on the equator, the central meridian of zone 31, easting is exactly the 500000 m
        // false easting and northing is 0.
        utm(0, 3, 31, 500000, 0);

        assertEquals("23°33'01.80\"S", LatLogUtmLatLog.Grau2GrauMinutoSegundo(-23.5505, false));
        assertEquals("46°37'59.88\"W", LatLogUtmLatLog.Grau2GrauMinutoSegundo(-46.6333, true));
        assertEquals("40°30'00.00\"N", LatLogUtmLatLog.Grau2GrauMinutoSegundo(40.5, false));
        assertEquals("3°15'00.00\"E", LatLogUtmLatLog.Grau2GrauMinutoSegundo(3.25, true));
        // 0.9999999° is 59.999994 minutes, whose seconds round to 60.00, so the text must carry up
        // to 11°00'00.00".
        assertEquals("11°00'00.00\"N", LatLogUtmLatLog.Grau2GrauMinutoSegundo(10.9999999, false));

        // One degree of latitude on the mean radius, then a pure altitude difference.
        assertEquals(111195, LatLogUtmLatLog.distanciaEntrePontos(0, 1, 0, 0, 0, 0), 1);
        assertEquals(100, LatLogUtmLatLog.distanciaEntrePontos(-23.5, -23.5, -46.6, -46.6, 760, 860), 1e-6);
    }
}
