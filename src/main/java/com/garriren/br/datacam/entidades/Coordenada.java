/*
 * Holds one COORDENADAS row as public fields and is Serializable, so instances can go through Java
 * object serialization.
 */
package com.garriren.br.datacam.entidades;

import java.io.Serializable;

public class Coordenada  implements Serializable {

    public int id;
    public int id_levantamento;
    public int sequencialcoordenada;
    public double latitude;
    public double longitute;
    public double altitude;
    public int fuso;
    public double latitudeUtm;
    public double longitudeUtm;
    public long datagps;
    public float precisao;
    public double velocidade;
    public int azimute;
    public String pontoscardeais;
    public int tipo;

    @Override
    public String toString() {
        return "WayPoint = " +  String.format("%04d", sequencialcoordenada);
    }
}
