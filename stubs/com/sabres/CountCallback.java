// Stand-in for com.sabres.CountCallback of the Sabres ORM: answer of SabresQuery.countInBackground.
package com.sabres;

public interface CountCallback {
    void done(Long count, SabresException e);
}
