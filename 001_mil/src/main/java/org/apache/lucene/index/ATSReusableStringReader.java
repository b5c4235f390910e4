/*
 * Wraps Lucene's ReusableStringReader in a Reader subclass; reset(String) loads new text into the
 * single inner reader so one instance serves many strings, and reads and close go straight to it.
 */
package org.apache.lucene.index;

import java.io.IOException;
import java.io.Reader;

public class ATSReusableStringReader extends Reader
{
    private ReusableStringReader reusable = new ReusableStringReader();

    public void reset(String s)
    {
        reusable.init(s);
    }

    @Override
    public int read(char[] c, int off, int len)    throws IOException
    {
        return reusable.read(c, off, len);
    }
    
    @Override
    public int read(char[] c) throws IOException
    {
        return reusable.read(c);
    }

    @Override
    public void close() throws IOException
    {
        reusable.close();
    }
}
