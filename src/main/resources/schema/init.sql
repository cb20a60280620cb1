-- Builds the H2 stand-in of the repository database at its first connection: one idempotent script a module, F.sql (the common tables) first.
RUNSCRIPT FROM 'classpath:schema/F.sql';
RUNSCRIPT FROM 'classpath:schema/BG.sql';
RUNSCRIPT FROM 'classpath:schema/KV.sql';
RUNSCRIPT FROM 'classpath:schema/SMD.sql';
RUNSCRIPT FROM 'classpath:schema/SMW.sql';
RUNSCRIPT FROM 'classpath:schema/SC.sql';
RUNSCRIPT FROM 'classpath:schema/DA.sql';
RUNSCRIPT FROM 'classpath:schema/LR.sql';
RUNSCRIPT FROM 'classpath:schema/MMD.sql';
RUNSCRIPT FROM 'classpath:schema/MMW.sql';
RUNSCRIPT FROM 'classpath:schema/CS.sql';
RUNSCRIPT FROM 'classpath:schema/TM.sql';
RUNSCRIPT FROM 'classpath:schema/RQ.sql';
-- RM.sql last: it adds columns to tables of the other scripts.
RUNSCRIPT FROM 'classpath:schema/RM.sql';
