/*
 * Jackson deserializer that turns a JSON string token into a java.util.Date by reading it as
 * month, day and year separated by slashes.
 */
package uk.co.zalroria.zalroria.entity.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

import app.util.DateUtils;

public class FacebookDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // getText gives the current token's text, and DateUtils.parseDate decides the result and
        // what happens on unmatched text; for example, 07/04/1990 reads as 4 July 1990.
        return DateUtils.parseDate("MM/dd/yyyy", jsonParser.getText());
    }

}
