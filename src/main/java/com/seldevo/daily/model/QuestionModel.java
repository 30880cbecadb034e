/*
 * Serializable question and answer text pair with no behavior of its own.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class QuestionModel implements Serializable {

    public String question;
    public String answer;

}
