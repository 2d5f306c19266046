package com.garriren.br.datacam.regranegocio.geocoordinateconverter;

/**
 * Converts WGS84 geographic coordinates to UTM (transverse Mercator, scale 0.9996, false easting
 * 500000 m, false northing 10000000 m south of the equator).
 */
public class GeoCoordinateConverter {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;

    /**
     * The zone comes from the longitude: 6° wide, zone 1 starting at 180° W.
     */
    public ObjUTM latLon2UTM(double latitude, double longitude) {
        double e2 = F * (2 - F);
        double ep2 = e2 / (1 - e2);
        int fuso = (int) Math.floor((longitude + 180) / 6) + 1;
        double lon0 = Math.toRadians((fuso - 1) * 6 - 180 + 3);
        double lat = Math.toRadians(latitude);

        double sin = Math.sin(lat), cos = Math.cos(lat), tan = Math.tan(lat);
        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan;
        double c = ep2 * cos * cos;
        double a = cos * (Math.toRadians(longitude) - lon0);
        // Meridian arc from the equator to the latitude.
        double m = A * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * lat
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * lat)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * lat)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * lat));

        ObjUTM objUTM = new ObjUTM();
        objUTM.fuso = fuso;
        objUTM.Longitude = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000;
        objUTM.Latitude = K0 * (m + n * tan * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        if (latitude < 0) {
            objUTM.Latitude += 10000000;
        }
        return objUTM;
    }
}
