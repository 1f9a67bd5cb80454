/*
 * Hands out consecutive view ids starting at a random value from 10 to 109.
 */
package spon.bann;

import java.util.concurrent.ThreadLocalRandom;

public class IdGenerator {

    public int counter;

    public IdGenerator() {
        counter = ThreadLocalRandom.current().nextInt(100) + 10;
    }

    public int next() {
        return counter++;
    }

}
