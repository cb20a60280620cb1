/*
 * Forwards both endpoints to AppDataMigrationJobResourceHelper: each call builds a new helper
 * around the current request and returns the helper's ResponseEntity unchanged, so the status code
 * and body come from the helper alone. The class keeps no state beyond the injected request.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.AppDataMigrationJobResourceHelper;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * What an instance exporting application data calls on its target: scheduling the import of the
 * file it uploaded, and the status of that import. The caller signs with an authentication token
 * of the target.
 */
@RestController
@RequestMapping(path = "/api/appdatamigrator")
@Hidden
public class AppDataMigratorResource {

    /**
     * Spring injects a proxy that resolves to the request being served, so this one field works
     * for concurrent calls on the singleton controller.
     */
    @Autowired
    private HttpServletRequest httpRequest;

    @Operation(summary = "saves and schedules an import job sent by an exporting instance", tags = {"AppDataMigrator"})
    @PostMapping(path = "/addJob", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity addJob(@RequestBody String jobDetails) {
        // The body goes on as raw JSON text; nothing is parsed or checked here.
        return new AppDataMigrationJobResourceHelper(httpRequest).addJob(jobDetails);
    }

    /**
     * Both query parameters are required, and lastHistoryId binds to a primitive int, so Spring
     * rejects a missing or non-numeric value before the helper runs.
     */
    @Operation(summary = "the status entries of an import job after the given one", tags = {"AppDataMigrator"})
    @GetMapping(path = "/job/status", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getImportJobStatus(@RequestParam(name = "id") Long id, @RequestParam(name = "lastHistoryId") int lastHistoryId) {
        return new AppDataMigrationJobResourceHelper(httpRequest).getImportJobStatus(id, lastHistoryId);
    }
}
