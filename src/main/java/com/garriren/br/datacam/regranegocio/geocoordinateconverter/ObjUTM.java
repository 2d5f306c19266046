package com.garriren.br.datacam.regranegocio.geocoordinateconverter;

/**
 * A UTM position: Latitude holds the northing (Y) and Longitude the easting (X), both in metres,
 * and fuso the UTM zone.
 */
public class ObjUTM {

    public double Latitude;
    public double Longitude;
    public int fuso;
}
