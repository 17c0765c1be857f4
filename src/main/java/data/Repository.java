/*
 * One type joining the API, preference and database contracts for callers.
 */
package data;

import api.ApiService;

import db.Database;

import prefs.Preferences;

public interface Repository extends ApiService, Preferences, Database {

}
