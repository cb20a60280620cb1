/*
 * Holds one node instance's identity, address and capability flags, filled either from a database
 * row or from a properties file. Both initProperties overloads return this, so a caller can
 * construct and fill an instance in one expression. Capabilities live in one int bitmask,
 * enabledTypes, whose bits are the InstanceType values: each isXxxEnabled method tests one bit and
 * each setXxxEnabled ORs one in. The properties path also derives bitId from id and splits the
 * configured URL into protocol, host and port, while the row path reads those fields directly.
 */
package com.ads.multinode;

import com.ads.api.beans.common.Node;
import com.brivonix.util.ApplicationUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceDetails extends Node
{
    private static final Logger LOGGER = LogManager.getLogger(InstanceDetails.class.getName());

    /**
     * Initial value of eventCPUThreshold, and the fallback argument passed to parseFloat when the
     * threshold property is read.
     */
    private static final float DEFAULT_EVENT_CPU_THRESHOLD = 0.5F;

    private int id;
    private int bitId;
    private String protocol;
    private String hostName;
    private int hostPort;
    private String name;
    private String url;
    private String description;
    private Calendar lastPing;
    /**
     * Not read from a row or from properties; only setThisInstance changes it.
     */
    private boolean thisInstance = false;

    private float eventCPUThreshold = DEFAULT_EVENT_CPU_THRESHOLD;

    /*
     * This instance capability. Is this instance enabled to run Data-lineage/Discover-assets/Smart-connector/other-schedulers.
     */
    private int enabledTypes = 0;

    public InstanceDetails ()
    {
        super (Node.NodeType.DI_INSTANCE);
    }

    /**
     * Each constant is a distinct power of two, so any mix fits in one int; lineage plus smart
     * connector, for example, is 1 | 4 = 5.
     */
    public enum InstanceType
    {
        LINEAGE (1),
        DISCOVER_ASSET (2),
        SMART_CONNECTOR (4),
        OTHER_SCHEDULERS (8);

        private final int value;

        InstanceType (int value)
        {
            this.value = value;
        }
        public final int getValue ()
        {
            return value;
        }
    }
    /**
     * SneakyThrows lets SQLExceptions from the column reads escape unchecked. Under JDBC rules a
     * SQL NULL in an int or float column reads as 0. enabledTypes is assigned outright here,
     * replacing any earlier flags, and lastPing and thisInstance are left untouched.
     */
    @SneakyThrows
    public InstanceDetails initProperties (ResultSet rs)
    {
        this.id = rs.getInt ("id");
        this.bitId = rs.getInt ("bitid");
        this.protocol = rs.getString ("protocol");
        this.hostName = rs.getString ("hostname");
        this.hostPort = rs.getInt ("hostport");
        this.name = rs.getString ("name");
        this.url = rs.getString ("url");
        this.description = rs.getString ("description");
        this.eventCPUThreshold = rs.getFloat ("eventcputhreshold");
        this.enabledTypes = rs.getInt ("enabled_types");

        return this;
    }

    public InstanceDetails initProperties (Properties properties)
    {
        this.id = ApplicationUtil.parseInt (properties.getProperty ("instance.id"), 0);
        // Subtraction binds tighter than the shift, so this is 1 << (id - 1): id 1 gives 1 and id
        // 3 gives 4, while an id of 0 or less gives 0.
        this.bitId = this.id > 0 ? (1 << this.id - 1) : 0;
        this.description = properties.getProperty ("instance.description");
        this.url = properties.getProperty ("instance.url");
        this.name = properties.getProperty ("instance.name");
        this.eventCPUThreshold = ApplicationUtil.parseFloat (properties.getProperty ("instance.event.cpu.threshold"), DEFAULT_EVENT_CPU_THRESHOLD);
        // A flag is set only when its key exists and its trimmed value parses as true; an absent
        // key yields false. The process-hub key drives the other-schedulers bit. Because the
        // setters only OR bits in, these calls add to whatever enabledTypes already holds and
        // never clear it.
        this.setLineageEnabled (properties.containsKey ("instance.data-lineage.enabled") ?
            ApplicationUtil.parseBoolean (properties.getProperty ("instance.data-lineage.enabled").trim (), false) : false);
        this.setDiscoverAssetsEnabled (properties.containsKey ("instance.discover-assets.enabled") ?
            ApplicationUtil.parseBoolean (properties.getProperty ("instance.discover-assets.enabled").trim (), false) : false);
        this.setSmartConnectorEnabled (properties.containsKey ("instance.smart-connector.enabled") ?
            ApplicationUtil.parseBoolean (properties.getProperty ("instance.smart-connector.enabled").trim (), false) : false);
        this.setOtherSchedulersEnabled (properties.containsKey ("instance.process-hub.enabled") ?
            ApplicationUtil.parseBoolean (properties.getProperty ("instance.process-hub.enabled").trim (), false) : false);

        try
        {
            // URL parsing feeds protocol, host and port; getPort returns -1 when the URL names no
            // explicit port. lastPing is stamped only when parsing succeeds, so a malformed URL
            // leaves it and the three address fields as they were.
            URL url = new URL (this.url);
            this.protocol = url.getProtocol ();
            this.hostName = url.getHost ();
            this.hostPort = url.getPort ();
            this.lastPing = Calendar.getInstance ();
        }
        catch (MalformedURLException mex)
        {
            LOGGER.error ("Error parsing ApplicationURL from properties file", mex);
        }

        return this;
    }

    public int getId ()
    {
        return id;
    }

    public String getProtocol ()
    {
        return protocol;
    }

    public String getHostName ()
    {
        return hostName;
    }

    public int getHostPort ()
    {
        return hostPort;
    }

    public String getName ()
    {
        return name;
    }

    public String getURL ()
    {
        return url;
    }

    public String getDescription ()
    {
        return description;
    }

    public Calendar getLastPing ()
    {
        return lastPing;
    }

    public boolean isThisInstance ()
    {
        return thisInstance;
    }

    public void setThisInstance (boolean thisInstance)
    {
        this.thisInstance = thisInstance;
    }

    public int getBitId ()
    {
        return bitId;
    }

    public float getEventCPUThreshold ()
    {
        return eventCPUThreshold;
    }

    public void setEventCPUThreshold (float threshold)
    {
        this.eventCPUThreshold = threshold;
    }

    /**
     * Tests the LINEAGE bit alone; other bits set in enabledTypes do not change the answer.
     */
    public boolean isLineageEnabled ()
    {
        if ((enabledTypes & InstanceType.LINEAGE.getValue ()) != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Passing false ORs in 0, so it cannot clear a bit that is already set. The three setters
     * below behave the same way.
     */
    public void setLineageEnabled (boolean lineageEnabled)
    {
        this.enabledTypes |=  (lineageEnabled ? InstanceType.LINEAGE.getValue () : 0);
    }

    public boolean isDiscoverAssetsEnabled ()
    {
        if ((enabledTypes & InstanceType.DISCOVER_ASSET.getValue ()) != 0)
        {
            return true;
        }
        return false;
    }

    public void setDiscoverAssetsEnabled (boolean discoverAssetsEnabled)
    {
        this.enabledTypes |=  (discoverAssetsEnabled ? InstanceType.DISCOVER_ASSET.getValue () : 0);
    }

    public boolean isSmartConnectorEnabled ()
    {
        if ((enabledTypes & InstanceType.SMART_CONNECTOR.getValue ()) != 0)
        {
            return true;
        }
        return false;
    }

    public void setSmartConnectorEnabled (boolean smartConnectorEnabled)
    {
        this.enabledTypes |=  (smartConnectorEnabled ? InstanceType.SMART_CONNECTOR.getValue () : 0);
    }

    public boolean isOtherSchedulersEnabled ()
    {
        if ((enabledTypes & InstanceType.OTHER_SCHEDULERS.getValue ()) != 0)
        {
            return true;
        }
        return false;
    }

    public void setOtherSchedulersEnabled (boolean otherSchedulersEnabled)
    {
        this.enabledTypes |=  (otherSchedulersEnabled ? InstanceType.OTHER_SCHEDULERS.getValue () : 0);
    }
    
    public int getEnabledTypes ()
    {
        return enabledTypes;
    }

    /**
     * Replaces the whole mask, so this is the way to clear flags that the single-bit setters
     * cannot.
     */
    public void setEnabledTypes (int enabledTypes)
    {
        this.enabledTypes = enabledTypes;
    }
}
