/*
 * Has no fields or methods, so an instance signals the request by its type alone.
 */
package ru.bririzo.client.events;

public class OpenMyFavoritePlacesEvent {
}
