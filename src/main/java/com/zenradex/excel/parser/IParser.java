/*
 * Defines the parse contract that turns a JSON response into a typed result, plus listener classes
 * that fire error callbacks from their constructors.
 */
package com.zenradex.excel.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface IParser<T> {

    T parse(JSONObject jsonObject);

    class ParseListener implements IParserError {

        /**
         * onParseError is called during construction, so a subclass override runs before the
         * subclass's own fields are initialised.
         */
        public ParseListener(JSONObject jsonObject) throws JSONException {
            onParseError(jsonObject);
        }

        @Override
        public void onParseError(JSONObject jsonObject) throws JSONException {
        }
    }

    class ErrorParseListener extends ParseListener {
        /**
         * The given callback runs after the inherited no-op, receiving the same JSON.
         */
        public ErrorParseListener(JSONObject jsonError, IParserError callback) throws JSONException {
            super(jsonError);
            callback.onParseError(jsonError);
        }

        public ErrorParseListener(JSONObject jsonError) throws JSONException {
            super(jsonError);
        }
    }
}
