/*
 * Converts between Java objects, JSON text and CursorTableModel rows. createJson turns objects
 * into JSON with Gson, optionally as a named form field, and createJsonArray parses text into this
 * package's JSONArray, returning null on bad input. The two fill methods append one table row per
 * JSON object, matching model column names to JSON keys in column order. The second one flattens a
 * nested detail array, so each detail becomes a row that repeats its master's values. Errors are
 * printed, never thrown, and the model is returned with whatever rows were added.
 */
package com.pellevex.basetools.prenos;

import com.google.gson.Gson;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * klasa koja sluzi za generisanje json requesta za wse pozivove
 * 
 *
 */
public class JsonTools {

    public static String createJson(Object aJsonObject) {

        return new Gson().toJson(aJsonObject);
    }

    /**
     * metoda koja vraca json array u formatu kao sto to zahtjeva url
     * 
     * @param aJsonObject
     * @param aJsonName
     * @return
     */
    public static String createJson(Object aJsonObject, String aJsonName) {

        // Always wraps the Gson output in brackets, e.g. name "podaci" and an object serialized as
        // {"a":1} give podaci=[{"a":1}]; a list argument therefore ends up as an array inside an
        // array.
        return aJsonName + "=" + "[" + new Gson().toJson(aJsonObject) + "]";
    }

    /**
     * Every model column must exist as a key in every object: at the first missing key the method
     * returns at once, keeping rows already added and dropping the one being built. Values go into
     * the row in column order, exactly as JSONObject.get returns them.
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(CursorTableModel aCursorTableModel,
            JSONArray aJSONArray) {

        try {
            JSONObject jsonProductObject;
            String key;
            Object valueJSONArray;

            for (int i = 0; i < aJSONArray.length(); i++) {
                SystemOut.println("aJSONArray ---i=" + i);

                jsonProductObject = aJSONArray.getJSONObject(i);

                Vector<Object> red = new Vector<>(); // inicijalizujemo novi vektor za novi slog

                for (int j = 0; j < aCursorTableModel.getColumnCount(); j++) {

                    key = aCursorTableModel.getColumnName(j);
                    valueJSONArray = "";

                    if (!jsonProductObject.has(key)) {                          //provjeravamo dal postoji key JSON Objektu(ukoliko ne postoji ne nastavljamo dalje)
                        System.err
                                .println("fillCursorTableModelFromJSONArray: ne postoji objekat za kolonu " + key);
                        return aCursorTableModel;
                    }
                    valueJSONArray = jsonProductObject.get(key);

                    red.add(valueJSONArray);                                   //u red dodajemo ucitane vrijednosti za svaku kolonu
                }
                aCursorTableModel.addRow(red);

            }
            return aCursorTableModel;

        } catch (JSONException e) {
            // An element that is not an object ends the loop here; rows added before it stay in
            // the model.
            System.err.println("Greška pri preuzimanju podataka u CursorTableModel iz  JSONArray - " + e.getMessage());
        }
        return aCursorTableModel;
    }

    /**
     * Master-detail flattening: columns are filled from the master object until the first column
     * it lacks; from that column on, every value comes from each object in the master's
     * jsonPodStavka array, with one row per detail that starts with a copy of the master values.
     * E.g. columns BROJ, ARTIKAL, KOL and master {BROJ:1,
     * stavke:[{ARTIKAL:"a",KOL:2},{ARTIKAL:"b",KOL:5}]} give rows [1,a,2] and [1,b,5].
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(CursorTableModel aCursorTableModel,
            JSONArray aJSONArray, String jsonPodStavka) {

        try {
            JSONObject jsonProductObject;
            String key;
            Object valueJSONArray;
            Object valueJSONArrayStavka;

            for (int i = 0; i < aJSONArray.length(); i++) {
                SystemOut.println("aJSONArray ---i=" + i);

                jsonProductObject = aJSONArray.getJSONObject(i);

                Vector<Object> red = new Vector<>(); // inicijalizujemo novi vektor za novi slog

                for (int j = 0; j < aCursorTableModel.getColumnCount(); j++) { //kroz path za prvu kolonu, ako napravi podstavku sve je gotovo

                    key = aCursorTableModel.getColumnName(j);
                    valueJSONArray = "";
                    valueJSONArrayStavka = "";

                    if (!jsonProductObject.has(key)) {                                                      //provjeravamo dal postoji key JSON Objektu(ukoliko ne postoji ne nastavljamo dalje), prvi puta ga nece prepoznati jer je trenutna select na masteru a ne na podstavki
                        // The detail field is read as text and parsed again; a missing
                        // jsonPodStavka key throws JSONException, which the catch below handles,
                        // while text that is not an array makes createJsonArray return null.
                        JSONArray aJSONArrayStavka = createJsonArray(jsonProductObject.get(jsonPodStavka).toString());
                        if (aJSONArrayStavka == null) {
                            System.err.println("fillCursorTableModelFromJSONArray: neispravan JSON za podstavku " + jsonPodStavka);
                            return aCursorTableModel;
                        }

                        SystemOut.println("jsonProductObject.get(jsonStavka).toString() ---="
                                + jsonProductObject.get(jsonPodStavka).toString());

                        for (int k = 0; k < aJSONArrayStavka.length(); k++) { //kroz path za prvi slog, ako napravi podstavku sve je gotovo

                            JSONObject jsonProductObjectStavka = aJSONArrayStavka.getJSONObject(k);

                            Vector<Object> redStavka = new Vector<>(red); // inicijalizujemo novi vektor za novi slog

                            // Starts at j, so columns after the first missing one are read from
                            // the detail even if the master also has them.
                            for (int l = j; l < aCursorTableModel.getColumnCount(); l++) { //kroz path za prvu kolonu, u path za prvi slog, ako napravi podstavku sve je gotovo

                                SystemOut.println("l ---=" + l);

                                key = aCursorTableModel.getColumnName(l);
                                if (!jsonProductObjectStavka.has(key)) { //provjeravamo dal postoji key JSON Objektu(ukoliko ne postoji ne nastavljamo dalje), prvi puta ga nece prepoznati jer je trenutna select na masteru a ne na podstavki
                                    System.err
                                            .println(
                                                    "fillCursorTableModelFromJSONArray: ne postoji objekat za kolonu "
                                                            + key);
                                    return aCursorTableModel;
                                }
                                valueJSONArrayStavka = jsonProductObjectStavka.get(key);

                                SystemOut.println("valueJSONArrayStavka ---=" + valueJSONArrayStavka);

                                redStavka.add(valueJSONArrayStavka); //u red dodajemo ucitane vrijednosti za svaku kolonu
                            }
                            // Rows are added only here, per detail, so a master that has every
                            // column or has an empty detail array adds no row.
                            aCursorTableModel.addRow(redStavka);

                        }
                        // Setting j to the column count ends the column loop, since the detail
                        // rows have already filled every remaining column.
                        j = aCursorTableModel.getColumnCount(); // ako je podstavka, imamo za svaki mastera pregresirani isti u svakoj stavci
                    } else {
                        valueJSONArray = jsonProductObject.get(key);
                        SystemOut.println("valueJSONArray ---=" + valueJSONArray);
                        red.add(valueJSONArray); //u red dodajemo ucitane vrijednosti za svaku kolonu
                    }
                }

            }
            return aCursorTableModel;

        } catch (JSONException e) {
            System.err.println("Greška pri preuzimanju podataka u CursorTableModel iz  JSONArray - " + e.getMessage());
        }
        return aCursorTableModel;
    }

    /**
     * metoda koja konvertuje string u json array
     * 
     * @param source
     * @return
     */
    public static JSONArray createJsonArray(String source) {
        JSONArray array;
        try {
            array = new JSONArray(source);
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

}
