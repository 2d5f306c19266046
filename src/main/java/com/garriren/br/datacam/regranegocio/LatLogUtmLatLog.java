package com.garriren.br.datacam.regranegocio;

import java.util.Locale;

/**
 * Conversions between coordinate formats and the distance between two points.
 */
public class LatLogUtmLatLog {

    private static final double RAIO_MEDIO_TERRA = 6371008.8;

    /**
     * Decimal degrees to degrees, minutes and seconds with the hemisphere letter: N/S for a
     * latitude, E/W when longitude is true. For example -23.5505 as a latitude gives
     * 23°33'01.80"S.
     */
    public static String Grau2GrauMinutoSegundo(double grau, boolean longitude) {
        String hemisferio;
        if (longitude)
            hemisferio = grau < 0 ? "W" : "E";
        else
            hemisferio = grau < 0 ? "S" : "N";
        // Rounded to hundredths of a second first, so 59.999" carries into the next minute.
        long centesimos = Math.round(Math.abs(grau) * 360000);
        long graus = centesimos / 360000;
        long minutos = (centesimos % 360000) / 6000;
        double segundos = (centesimos % 6000) / 100.0;
        return String.format(Locale.US, "%d\u00B0%02d'%05.2f\"%s", graus, minutos, segundos, hemisferio);
    }

    /**
     * Metres between two points: the great-circle distance on the earth's mean radius combined
     * with the altitude difference.
     */
    public static double distanciaEntrePontos(double lat1, double lat2, double lon1, double lon2, double alt1, double alt2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double distancia = RAIO_MEDIO_TERRA * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double altura = alt1 - alt2;
        return Math.sqrt(distancia * distancia + altura * altura);
    }
}
