/*
 * Column type names; each constant's name() becomes the type text in a table definition.
 */
package com.evdanex.database;

public enum DataType {
    INTEGER, REAL, TEXT, BLOB, NUMERIC, BOOLEAN, DATE, DATETIME, FLOAT, DOUBLE
}
