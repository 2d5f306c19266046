/*
 * Holds one LEVANTAMENTO row as public fields, with the creation date and the access value kept as
 * strings.
 */
package com.garriren.br.datacam.entidades;

public class Levantamento {

    public int id;
    public String nomelevantamento;
    public String empresa;
    public String os;
    public String levantador;
    public String telefonelevantador;
    public String emaillevantador;
    public String datacriado;
    public String acesso;


    @Override
    public String toString() {
        return String.format("%04d", id) + "-" + nomelevantamento;
    }
}
