/*
 * Lists the three ways a regional search can be chosen.
 */
package ru.bririzo.client.models;

/**
 * Regional search type.
 */
public enum RegionalSearchType {
    SearchTypeNone,
    SearchTypeByCityAndCountry,
    SearchTypeByUserLocation
}
