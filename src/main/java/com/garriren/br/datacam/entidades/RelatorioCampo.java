/*
 * Holds one RELATORIOCAMPO row as public fields.
 */
package com.garriren.br.datacam.entidades;

public class RelatorioCampo {

    public int _id;
    public int id_levantamento;
    public int id_coordenadas;
    public int sequencial;

    public String observacao;
    public String Relatorio_Foto;
    public String campo1;
    public String campo2;

    @Override
    public String toString() {
        return "WayPoint = " +  String.format("%04d", sequencial);
    }

}
